// Stand-in for the client's plug-in framework: just what the plug-in calls.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private final Map<String, String> values = new HashMap<>();

    public void setConfiguration(String group, String key, String value) {
        values.put(group + "." + key, value);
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
