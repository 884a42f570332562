/*
 * Checks that get accepts only single-flag bytes, with 5 holding two bits and giving null. Also
 * checks that match tests each flag against a mask such as 0x24.
 */
package evnedor.core.enums;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UsuarioTipoTest {

    @Test
    void getsSingleFlagsAndMatchesMasks() {
        assertEquals(UsuarioTipo.WEB, UsuarioTipo.get((byte)4));
        assertNull(UsuarioTipo.get((byte)5));
        assertTrue(UsuarioTipo.APP_CATRACA.match(0x24));
        assertFalse(UsuarioTipo.PHONE.match(0x24));
    }

}
