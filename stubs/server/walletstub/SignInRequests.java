/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * sign-up and recovery: register, phone check, forgotten password, feedback.
 */
package walletstub;

/** Request types of sign-up and recovery; WalletServer dispatches to them. */
final class SignInRequests {
    private final WalletServer s;

    SignInRequests(WalletServer s) {
        this.s = s;
    }
}
