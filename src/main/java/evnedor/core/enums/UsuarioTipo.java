/*
 * Defines client user kinds as single-bit byte values; get finds a kind by exact value, and match
 * tests its bit in a combined int mask.
 */
package evnedor.core.enums;

import evnedor.commons.types.ByteEnumValue;

public enum UsuarioTipo implements ByteEnumValue {
    PHONE(0x01), // 1       
    @Deprecated
    DESKTOP(0x02), // 2
    WEB(0x04), // 4
    SMS_SERVER(0x08), // 8
    APP_ESTOU_CHEGANDO(0x10), // 16
    APP_CATRACA(0x20); // 32

    private final byte value;

    UsuarioTipo(int value) {
    	// Every value fits in a positive byte, so the cast never changes it.
    	this.value = (byte)value;
    }

    public byte getValue() {
        return value;
    }

    public static UsuarioTipo get(byte value) {
        UsuarioTipo ret = null;
        
        for (UsuarioTipo e: values()) {
            // Only an exact single value matches: 0x04 gives WEB, while 0x05 or 0 gives null.
            if (value == e.value) {
                ret = e;
                
                break;
            }
        }
        
        return ret;
    }

    public boolean match(int value) {
        // A mask of 0x05 matches both PHONE and WEB.
        return ((value & this.value) != 0);
    }
}
