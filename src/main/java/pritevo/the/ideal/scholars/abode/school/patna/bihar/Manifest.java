/*
 * Holds the app's custom messaging permission name as one compile-time string constant.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "pritevo.the.ideal.scholars.abode.school.patna.bihar.permission.C2D_MESSAGE";
    }
}
