/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * points and jinyuan: their detail lists, income to market jinyuan and transfers.
 */
package walletstub;

/** Request types of points and jinyuan; WalletServer dispatches to them. */
final class JinyuanRequests {
    private final WalletServer s;

    JinyuanRequests(WalletServer s) {
        this.s = s;
    }
}
