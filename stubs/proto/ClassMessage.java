// Stand-in for the metadata library's message that enum-entry and flexible-type loads read.
package proto;

public class ClassMessage {
}
