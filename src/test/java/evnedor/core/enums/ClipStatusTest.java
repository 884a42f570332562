/*
 * Checks lookup by ordinal, null past the constants, and in, which is true only when the status is
 * among the arguments, and false for none.
 */
package evnedor.core.enums;

import org.junit.jupiter.api.Test;

import static evnedor.core.enums.ClipStatus.*;
import static org.junit.jupiter.api.Assertions.*;

class ClipStatusTest {

    @Test
    void getsByOrdinal() {
        assertEquals(POSTADO, get(4));
        assertNull(get(14));
    }

    @Test
    void in() {
        assertTrue(POSTADO.in(EDITANDO, POSTADO));
        assertFalse(POSTADO.in(EDITANDO));
        assertFalse(POSTADO.in());
    }

}
