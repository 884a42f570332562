/*
 * Declares the single byte getter for enums stored as byte values.
 */
package evnedor.commons.types;

/**
 * An enum whose constants are stored as a byte value.
 */
public interface ByteEnumValue {

    byte getValue();

}
