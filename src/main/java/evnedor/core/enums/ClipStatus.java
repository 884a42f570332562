/*
 * Lists the states of a clip; get maps an int to a state by ordinal, and in tests membership in a
 * set of states.
 */
package evnedor.core.enums;

import java.util.Arrays;

public enum ClipStatus {
	EDITANDO,
	AGUARDANDO_REVISAR,
	AGUARDANDO_UPLOAD,
	AGUARDANDO_PROCESSAMENTO,
	POSTADO,
	AGENDADO,
	AGENDAMENTO_FINALIZADO,
	EXCLUIDO,
	ERRO_UPLOAD,
	RECUSADO,
	SUBSTITUIDO,
	ERRO,
	ENVIANDO,
	MODERADO;

    public static ClipStatus get(int value) {
        ClipStatus ret = null;
        
        for (ClipStatus e: values()) {
            // Lookup is by ordinal: 0 gives EDITANDO, 13 gives MODERADO, and anything outside 0 to
            // 13 gives null.
            if (value == e.ordinal()) {
                ret = e;
                
                break;
            }
        }
        
        return ret;
    }
    
    public boolean in(ClipStatus... status) {
		// With no arguments the list is empty and the result is false.
		return Arrays.asList(status).contains(this);
    }
}
