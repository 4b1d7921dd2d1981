package enums;

/**
 * Stand-in for the protocol-buffer library's enum value, merged into the program under another
 * name: the number it is written with.
 */
public interface EnumEntry {
    int getNumber();
}
