/*
 * Mutable setup row; UpdateAdapter kind 5 binds its three fields, then id again.
 */
package app.usage3;

public final class SetupInfo {
    public int id;
    public int deviceProvision;
    public int currentUserId;
}
