/*
 * Defines storage and integration flags, each one bit of an int mask, derived from its position.
 */
package evnedor.core.enums;

import evnedor.commons.types.IntEnumValue;

public enum StorageFlag implements IntEnumValue {
    STORAGE,
    DOCUMENTS,
    YOUTUBE,
    PORTAL_WEB,
    ANDROID,
    IOS,
    VIMEO,
    DIALOG_FLOW,
    BIG_QUERY,
    INTEGRACAO_GOOGLE,
    GOOGLE_MEET,
    DIALOG_FLOW_CHAT_BOT,
    PROJETO_ADICIONAL,
    MAPS;

    StorageFlag() {
        // STORAGE gets 1, YOUTUBE gets 4 and MAPS gets 8192, so reordering or inserting constants
        // changes stored masks.
        this.value = (1 << this.ordinal());
    }

    public int getValue() {
        return this.value;
    }

    public boolean match(int value) {
        return ((value & this.value) != 0);
    }

    private final int value;
}
