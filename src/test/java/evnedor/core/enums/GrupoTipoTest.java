/*
 * Checks that get returns PERIODO_LETIVO for ordinal 5 and null for 6, where no constant exists.
 */
package evnedor.core.enums;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GrupoTipoTest {

    @Test
    void getsByOrdinal() {
        assertEquals(GrupoTipo.PERIODO_LETIVO, GrupoTipo.get(5));
        assertNull(GrupoTipo.get(6));
    }

}
