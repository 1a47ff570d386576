// Stand-in for the ironSource SDK's Placement: handed to the rewarded and clicked callbacks.
package com.ironsource.mediationsdk.model;

public class Placement {
}
