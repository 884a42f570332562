/*
 * Maps an int onto a group kind by its constant's position.
 */
package evnedor.core.enums;

public enum GrupoTipo {
	UNIDADE,
	CURSO,
	TURMA,
	EVENTOS,
	MENSAGENS,
	PERIODO_LETIVO;

    public static GrupoTipo get(int value) {
        GrupoTipo ret = null;

        for (GrupoTipo e: values()) {
            // Matching is by ordinal, so 0 is UNIDADE, 5 is PERIODO_LETIVO, and anything else
            // gives null.
            if (value == e.ordinal()) {
                ret = e;

                break;
            }
        }

        return ret;
    }
}
