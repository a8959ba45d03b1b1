/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * account safety: e-mail, login password, pay password, phone replacement.
 */
package walletstub;

/** Request types of account safety; WalletServer dispatches to them. */
final class SafetyRequests {
    private final WalletServer s;

    SafetyRequests(WalletServer s) {
        this.s = s;
    }
}
