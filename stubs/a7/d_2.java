// Stand-in for the consent SDK's request parameters: nothing in them changes the answer here.
package a7;

public class d_2 {

    public static class a_2 {

        /** Tags the user as under the age of consent. */
        public a_2 b(boolean underAgeOfConsent) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
