/*
 * Checks that get maps an ordinal to its constant and returns null for an ordinal with none.
 */
package evnedor.core.enums;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ClipEntradaSaidaTest {

    @Test
    void getsByOrdinal() {
        assertEquals(ClipEntradaSaida.SAIDA, ClipEntradaSaida.get(1));
        assertNull(ClipEntradaSaida.get(3));
    }

}
