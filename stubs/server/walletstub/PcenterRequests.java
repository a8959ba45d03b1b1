/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * personal centre: profile, avatar, ship addresses, bank cards, app version and auth code.
 */
package walletstub;

/** Request types of personal centre; WalletServer dispatches to them. */
final class PcenterRequests {
    private final WalletServer s;

    PcenterRequests(WalletServer s) {
        this.s = s;
    }
}
