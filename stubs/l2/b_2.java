// Stand-in for the billing client's acknowledge listener: told the result of an acknowledgement.
package l2;

public interface b_2 {

    void a(com.android.billingclient.api.d_2 result);
}
