// Stand-in for the InMobi ads SDK (com.inmobi): why an ad request failed (never fails here).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
