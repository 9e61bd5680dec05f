// Stand-in for the consent SDK's form error: what a failed consent update or form reports.
package a7;

public class e_2 {
}
