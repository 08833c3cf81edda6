// Stand-in for the Meldarix SDK.
package ai.meldarix.sdk.internal.models.enums;

public enum MobileParameterLocations {
    segment
}
