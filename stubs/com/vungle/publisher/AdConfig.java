// Stand-in for the Vungle SDK 5, which no registry here serves: the settings of a play.
package com.vungle.publisher;

public class AdConfig {
}
