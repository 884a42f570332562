/*
 * Checks that each flag's value is 1 shifted left by its ordinal, so MAPS at ordinal 13 gives
 * 8192. Also checks that match tests a single flag's bit within a combined mask.
 */
package evnedor.core.enums;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StorageFlagTest {

    @Test
    void valueIsBitOfOrdinalAndMatchesMasks() {
        assertEquals(1, StorageFlag.STORAGE.getValue());
        assertEquals(8192, StorageFlag.MAPS.getValue());

        int mask = StorageFlag.YOUTUBE.getValue() | StorageFlag.MAPS.getValue();

        assertTrue(StorageFlag.YOUTUBE.match(mask));
        assertFalse(StorageFlag.DOCUMENTS.match(mask));
    }

}
