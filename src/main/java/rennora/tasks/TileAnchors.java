/*
 * Locates a fixed set of tiles around an origin tile and finds the game objects placed on them.
 * The constructor works out every anchor point once, as offsets from the origin, using one of two
 * offset sets chosen by the flipped flag. Each find method asks TileObjects for the first object
 * on its anchor tile that offers the expected actions, with action names looked up in a string
 * table. Both static tables are filled in the class's static initializer, integers first, because
 * the string table and its decoders index into the integer table.
 */
package rennora.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

public class TileAnchors {
    /**
     * Every anchor point below is fixed in the constructor and never reassigned, so an instance
     * describes one layout for its whole life.
     */
    private final WorldPoint southPoint;
    private final WorldPoint northPoint;
    private final WorldPoint westPoint;
    private final WorldPoint farPoint;
    private final WorldPoint eastPoint;
    private final WorldPoint cornerPoint;
    private final WorldPoint origin;
    private final WorldPoint westEdgePoint;
    private final WorldPoint secondaryPoint;
    private final WorldPoint tertiaryPoint;
    private final WorldPoint centerPoint;
    /**
     * Records which of the two offset sets the constructor used, so callers can tell the layout
     * orientation apart.
     */
    private final boolean flipped;
    /**
     * Taken once when the object is built, so it can differ from where the player stands when a
     * find method is later called.
     */
    private final WorldPoint playerLocation;

    public WorldPoint getFarPoint() {
        return farPoint;
    }

    public WorldPoint getCornerPoint() {
        return cornerPoint;
    }

    /**
     * Small predicate helpers like this one are used by findNearestObject and the constructor in
     * place of inline comparisons.
     */
    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    public WorldPoint getNorthPoint() {
        return northPoint;
    }

    public WorldPoint getWestEdgePoint() {
        return westEdgePoint;
    }

    /**
     * Returns null when no object on the east tile matches, so callers must check the result
     * before using it.
     */
    public TileObject findEastObject() {
        return TileObjects.getFirstAt(eastPoint, object -> {
            // The filter builds a one-element action array on each call; the index into
            // stringTable fixes which action name this anchor expects.
            String action = stringTable[intConstants[14]];
            final String[] array = new String[intConstants[0]];
            array[intConstants[7]] = action;
            return object.hasAction(array);
        });
    }

    public TileObject findCenterObject() {
        return TileObjects.getFirstAt(centerPoint, object -> {
            String action = stringTable[intConstants[21]];
            final String[] array = new String[intConstants[0]];
            array[intConstants[7]] = action;
            return object.hasAction(array);
        });
    }

    public TileObject findTertiaryObject() {
        return TileObjects.getFirstAt(tertiaryPoint, object -> {
            String action = stringTable[intConstants[15]];
            final String[] array = new String[intConstants[0]];
            array[intConstants[7]] = action;
            return object.hasAction(array);
        });
    }

    public WorldPoint getSecondaryPoint() {
        return secondaryPoint;
    }

    public TileObject findSecondaryObject() {
        return TileObjects.getFirstAt(secondaryPoint, object -> {
            String action = stringTable[intConstants[8]];
            final String[] array = new String[intConstants[0]];
            array[intConstants[7]] = action;
            return object.hasAction(array);
        });
    }

    public TileObject findSouthObject() {
        return TileObjects.getFirstAt(southPoint, object -> {
            String action = stringTable[intConstants[13]];
            final String[] array = new String[intConstants[0]];
            array[intConstants[7]] = action;
            return object.hasAction(array);
        });
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    /**
     * Unlike the single-action lookups, the west filter passes a two-element array, so hasAction
     * is given two action names to match against.
     */
    public TileObject findWestObject() {
        return TileObjects.getFirstAt(westPoint, object -> {
            String action = stringTable[intConstants[10]];
            final String[] array = new String[intConstants[12]];
            array[intConstants[7]] = action;
            action = stringTable[intConstants[20]];
            array[intConstants[0]] = action;
            return object.hasAction(array);
        });
    }

    public TileObject findFarObject() {
        return TileObjects.getFirstAt(farPoint, object -> {
            String action = stringTable[intConstants[7]];
            final String[] array = new String[intConstants[0]];
            array[intConstants[7]] = action;
            return object.hasAction(array);
        });
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public WorldPoint getSouthPoint() {
        return southPoint;
    }

    public WorldPoint getCenterPoint() {
        return centerPoint;
    }

    public WorldPoint getTertiaryPoint() {
        return tertiaryPoint;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Like findWestObject, this filter builds a two-element action array, pairing two stringTable
     * entries for the north tile.
     */
    public TileObject findNorthObject() {
        return TileObjects.getFirstAt(northPoint, object -> {
            String action = stringTable[intConstants[0]];
            final String[] array = new String[intConstants[12]];
            array[intConstants[7]] = action;
            action = stringTable[intConstants[12]];
            array[intConstants[0]] = action;
            return object.hasAction(array);
        });
    }

    public WorldPoint getPlayerLocation() {
        return playerLocation;
    }

    // Returns whichever of the west and north objects is closer to the local player.
    public TileObject findNearestObject() {
        final TileObject findWestObject = this.findWestObject();
        final TileObject findNorthObject = this.findNorthObject();
        if (isNotNull(findWestObject) && isNotNull(findNorthObject)) {
            int n;
            // The west object is chosen only when it is strictly closer; the flag n is set nonzero
            // in that case and zero otherwise.
            if (isLessThan(findWestObject.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()), findNorthObject.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()))) {
                n = intConstants[0];
            }
            else {
                n = "".length();
            }
            if (n != 0) {
                return findWestObject;
            }
            return findNorthObject;
        }
        else {
            // With at most one object found, whichever is non-null is returned; when both are null
            // this falls through and returns the null north result.
            if (isNotNull(findWestObject)) {
                return findWestObject;
            }
            return findNorthObject;
        }
    }

    /**
     * Needs a non-null origin and worldLocation, since both are dereferenced at once; the
     * cornerPoint offset is the same in both branches, while the other anchors move depending on
     * flipped.
     */
    public TileAnchors(final WorldPoint origin, final WorldPoint worldLocation, final boolean flipped) {
        this.origin = origin;
        this.cornerPoint = origin.dx(intConstants[0]).dy(intConstants[0]);
        this.playerLocation = worldLocation.getWorldLocation();
        this.flipped = flipped;
        // The boolean is turned into an int and tested for nonzero, so flipped true takes the
        // first offset set and false the second.
        if (isNonZero(flipped ? 1 : 0)) {
            this.centerPoint = origin.dx(intConstants[1]).dy(intConstants[2]);
            this.secondaryPoint = origin.dx(intConstants[1]).dy(intConstants[3]);
            this.tertiaryPoint = origin.dx(intConstants[1]).dy(intConstants[4]);
            this.eastPoint = origin.dx(intConstants[1]).dy(intConstants[5]);
            this.southPoint = origin.dx(intConstants[3]).dy(intConstants[6]);
            this.westPoint = origin.dx(intConstants[7]).dy(intConstants[1]);
            this.northPoint = origin.dx(intConstants[8]).dy(intConstants[9]);
            this.farPoint = origin.dx(intConstants[10]).dy(intConstants[11]);
            // The west edge point is derived from the west point by a horizontal shift only,
            // keeping the same y as westPoint.
            this.westEdgePoint = this.westPoint.dx(intConstants[12]);
            "".length();
            if (((0xED ^ 0xB1) & ~(0x6B ^ 0x37)) != 0) {
                throw null;
            }
        }
        else {
            this.centerPoint = origin.dx(intConstants[10]).dy(intConstants[0]);
            this.secondaryPoint = origin.dx(intConstants[10]).dy(intConstants[12]);
            this.tertiaryPoint = origin.dx(intConstants[10]).dy(intConstants[13]);
            this.eastPoint = origin.dx(intConstants[10]).dy(intConstants[14]);
            this.southPoint = origin.dx(intConstants[12]).dy(intConstants[15]);
            this.westPoint = origin.dx(intConstants[7]).dy(intConstants[10]);
            this.northPoint = origin.dx(intConstants[16]).dy(intConstants[17]);
            this.farPoint = origin.dx(intConstants[18]).dy(intConstants[19]);
            // In the unflipped layout the west edge point uses a different shift from westPoint
            // than in the flipped branch.
            this.westEdgePoint = this.westPoint.dx(intConstants[3]);
        }
    }

    public WorldPoint getWestPoint() {
        return westPoint;
    }

    public WorldPoint getEastPoint() {
        return eastPoint;
    }

    public WorldPoint getOrigin() {
        return origin;
    }

    /**
     * Allocates and fills the integer table that the constructor, the find filters and the string
     * decoders all read through fixed indices.
     */
    private static void initIntConstants() {
        (intConstants = new int[23])[0] = " ".length();
        TileAnchors.intConstants[1] = -"   ".length();
        TileAnchors.intConstants[2] = -" ".length();
        TileAnchors.intConstants[3] = -"  ".length();
        TileAnchors.intConstants[4] = -(0xC2 ^ 0xA1 ^ (0x68 ^ 0xE));
        TileAnchors.intConstants[5] = -(15 + 122 - 91 + 83 ^ 69 + 120 - 76 + 22);
        TileAnchors.intConstants[6] = -(0x12 ^ 0x15);
        TileAnchors.intConstants[7] = (0x4A ^ 0x6F ^ (0x4E ^ 0x26)) & (0x7F ^ 1 ^ (0x10 ^ 0x23) ^ -" ".length());
        TileAnchors.intConstants[8] = 35 + 92 - 56 + 87 ^ 41 + 111 - 6 + 4;
        TileAnchors.intConstants[9] = 0x6F ^ 0x1E ^ (0x4F ^ 0x31);
        TileAnchors.intConstants[10] = "   ".length();
        TileAnchors.intConstants[11] = 0xB ^ 0x44 ^ (0xE7 ^ 0xBD);
        TileAnchors.intConstants[12] = "  ".length();
        TileAnchors.intConstants[13] = 0x1B ^ 0x2B ^ (0x3B ^ 0xE);
        TileAnchors.intConstants[14] = 0xC6 ^ 0xC0;
        TileAnchors.intConstants[15] = 0x35 ^ 0x32;
        TileAnchors.intConstants[16] = -(0x9B ^ 0x94);
        TileAnchors.intConstants[17] = -(0x10 ^ 0x1D);
        TileAnchors.intConstants[18] = -(0x9D ^ 0x8A);
        TileAnchors.intConstants[19] = -(0x12 ^ 0xF ^ (0x7F ^ 0x71));
        TileAnchors.intConstants[20] = 0x96 ^ 0x92;
        TileAnchors.intConstants[21] = 0x71 ^ 0x78;
        TileAnchors.intConstants[22] = 3 ^ 0x71 ^ (0xC7 ^ 0xBF);
    }

    static {
        // Must run before initStringTable, which sizes its array and places every entry using
        // indices read from intConstants.
        initIntConstants();
        initStringTable();
    }
    
    /**
     * These static fields have no initializers on purpose; static code runs in textual order, so
     * adding an initializer here would overwrite the tables already filled by the static block
     * above.
     */
    private static int[] intConstants;
    private static String[] stringTable;
    
    private static void initStringTable() {
        // The table is sized from the integer table, and only some slots are filled below; any
        // slot left unset stays null.
        stringTable = new String[TileAnchors.intConstants[22]];
        TileAnchors.stringTable[TileAnchors.intConstants[7]] = decryptDes("", "");
        TileAnchors.stringTable[TileAnchors.intConstants[0]] = decryptDes("", "");
        TileAnchors.stringTable[TileAnchors.intConstants[12]] = decryptDes("", "");
        TileAnchors.stringTable[TileAnchors.intConstants[10]] = decodeXor("", "");
        TileAnchors.stringTable[TileAnchors.intConstants[20]] = decryptCipher("", "");
        TileAnchors.stringTable[TileAnchors.intConstants[13]] = decodeXor("", "");
        TileAnchors.stringTable[TileAnchors.intConstants[14]] = decodeXor("", "");
        TileAnchors.stringTable[TileAnchors.intConstants[15]] = decryptDes("", "");
        TileAnchors.stringTable[TileAnchors.intConstants[8]] = decryptCipher("", "");
        TileAnchors.stringTable[TileAnchors.intConstants[21]] = decodeXor("", "");
    }
    
    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key character at
     * the same position, cycling through the key with a modulo index.
     */
    private static String decodeXor(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        // The counter starts from a value in the integer table and increases by one per character,
        // so key characters are reused in order once the key is exhausted.
        int n = TileAnchors.intConstants[7];
        for (final char c : data.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            if (-" ".length() > 0) {
                return null;
            }
            ++n;
        }
        return String.valueOf(sb);
    }
    
    /**
     * Builds a secret key from a message digest of the second argument and decrypts the
     * Base64-decoded first argument with it, returning the plaintext as UTF-8.
     */
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // The first argument to Cipher.init is the operation mode, read here from the integer
            // table.
            instance.init(TileAnchors.intConstants[12], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure, such as an unknown algorithm, a bad key or malformed Base64, is printed
            // and turned into a null table entry instead of stopping class loading.
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Same flow as decryptCipher, but for DES: the digest is cut down with Arrays.copyOf to a key
     * length read from the integer table before the SecretKeySpec is built.
     */
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), TileAnchors.intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(TileAnchors.intConstants[12], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // As in decryptCipher, errors are printed and yield null, so a failed entry reaches
            // the find filters as a null action name.
            ex.printStackTrace();
            return null;
        }
    }
}
