// Stand-in for the ad SDK's AdController (adsdk, not served): ShortVideoActivity only creates one.
package adsdk;

public class AdController {
}
