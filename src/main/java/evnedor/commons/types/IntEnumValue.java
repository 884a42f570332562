/*
 * Declares the single int getter for enums stored as int values.
 */
package evnedor.commons.types;

/**
 * An enum whose constants are stored as an int value.
 */
public interface IntEnumValue {

    int getValue();

}
