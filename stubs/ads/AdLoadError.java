// Stand-in for the ads SDK's load error: the error an ad load reports.
package ads;

public class AdLoadError extends AdError {
}
