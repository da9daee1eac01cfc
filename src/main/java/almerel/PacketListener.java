/*
 * Callback that AlmeRelRouter.dispatch calls with each command id and body.
 */
package almerel;

public interface PacketListener {

    void onPacket(int cmdId, byte[] body);
}
