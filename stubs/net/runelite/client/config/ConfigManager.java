// Stand-in for the client's plug-in framework: just what the plug-in calls.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ConfigManager {
    // The stored settings, "group.key" to value; a change shows at once
    private final Map<String, String> values;

    public ConfigManager(Map<String, String> values) {
        this.values = values;
    }

    // A config whose items answer the stored value, or their own default where none is stored
    public <T extends Config> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        InvocationHandler handler = (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String value = item == null ? null : values.get(group + "." + item.keyName());
            if (value == null) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            if (method.getReturnType() == boolean.class) {
                return Boolean.parseBoolean(value);
            }
            return method.getReturnType() == int.class ? Integer.parseInt(value) : value;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
