/*
 * Part of walletstub.WalletServer, the stand-in for the app's backend: the request types of
 * money, points and jinyuan: assets, detail lists, recharge, withdrawal, transfers and records.
 */
package walletstub;

/** Request types of money, points and jinyuan; WalletServer dispatches to them. */
final class MoneyRequests {
    private final WalletServer s;

    MoneyRequests(WalletServer s) {
        this.s = s;
    }
}
