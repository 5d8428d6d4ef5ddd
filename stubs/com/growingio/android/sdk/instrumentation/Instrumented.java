// Stand-in for GrowingIO's Instrumented marker (the code the GrowingIO build plugin has instrumented).
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
