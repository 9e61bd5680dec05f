// Stand-in for the ads SDK's initialization status: initialization always completes here.
package m4;

public class b_2 {
}
