// Stand-in for the billing client's state listener: told when the connection is set up or lost.
package l2;

public interface d_2 {

    void a(com.android.billingclient.api.d_2 result);

    void b();
}
