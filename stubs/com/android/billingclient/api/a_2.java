// Stand-in for the billing client: answers unpaid; only a test's addOwnedPurchase makes a purchase exist.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final Listener<Purchase> purchasesUpdatedListener;
    private boolean ready;

    public interface Listener<T> {
        void onResult(d_2 result, List<T> items);
    }

    private a_2(Listener<Purchase> purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Test hook: makes a purchase exist for every client. Nothing in the app calls it. */
    public static synchronized void addOwnedPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    /** Test hook: removes every purchase added by addOwnedPurchase. */
    public static synchronized void clearOwnedPurchases() {
        ownedPurchases.clear();
    }

    public static Builder d(Context context) {
        return new Builder();
    }

    public static class Builder {
        private Listener<Purchase> purchasesUpdatedListener;

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        public Builder c(Listener<Purchase> listener) {
            purchasesUpdatedListener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(purchasesUpdatedListener);
        }
    }

    /** Starts the connection; it is set up at once. */
    public void g(l2.d_2 stateListener) {
        ready = true;
        stateListener.a(new d_2(0));
    }

    public boolean b() {
        return ready;
    }

    /** Queries the owned purchases. */
    public void f(l2.h_2 params, Listener<Purchase> listener) {
        List<Purchase> owned;
        synchronized (a_2.class) {
            owned = new ArrayList<>(ownedPurchases);
        }
        listener.onResult(new d_2(ready ? 0 : -1), ready ? owned : new ArrayList<>());
    }

    /** Queries product details: one entry for each requested product. */
    public void e(f_2 params, Listener<e_2> listener) {
        List<e_2> details = new ArrayList<>();
        if (ready) {
            for (f_2.b_2 product : params.products) {
                details.add(new e_2(product.productId));
            }
        }
        listener.onResult(new d_2(ready ? 0 : -1), details);
    }

    /** Launches the purchase flow, which ends without a purchase as if the user cancelled it. */
    public void c(Activity activity, c_2 params) {
        purchasesUpdatedListener.onResult(new d_2(ready ? 1 : -1), null);
    }

    /** Acknowledges a purchase; only an owned purchase's token can be acknowledged. */
    public void a(l2.a_2 params, l2.b_2 listener) {
        boolean owned = false;
        synchronized (a_2.class) {
            for (Purchase purchase : ownedPurchases) {
                owned |= purchase.c().equals(params.getPurchaseToken());
            }
        }
        listener.a(new d_2(!ready ? -1 : owned ? 0 : 8));
    }
}
