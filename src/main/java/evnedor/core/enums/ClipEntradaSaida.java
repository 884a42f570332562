/*
 * Maps an int onto an input/output/unknown kind by its constant's position.
 */
package evnedor.core.enums;

public enum ClipEntradaSaida {
	ENTRADA,
	SAIDA,
	DESCONHECIDO;
	
    public static ClipEntradaSaida get(int value) {
        ClipEntradaSaida ret = null;
        
        for (ClipEntradaSaida e: values()) {
            // Matching is by ordinal, so 0 is ENTRADA and 3 or any negative value gives null;
            // reordering the constants changes the mapping.
            if (value == e.ordinal()) {
                ret = e;
                
                break;
            }
        }

        return ret;
    }
}
