/*
 * Immutable value that pairs an error message with a network state of loaded, loading or failed.
 * Equality is defined over both fields, but only the state has a getter.
 */
package mobi.calrono.app.misdashboard;

import kotlin.jvm.internal.Intrinsics;

public final class RequestStatus {
    private final String errorMessage;
    private final NetworkState networkState;

    public enum NetworkState {
        LOADED,
        LOADING,
        FAILED
    }

    /**
     * Both arguments are required; Kotlin's intrinsic check throws at construction if either is
     * null.
     */
    public RequestStatus(String errorMsg, NetworkState networkState) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
        Intrinsics.checkParameterIsNotNull(networkState, "networkState");
        this.errorMessage = errorMsg;
        this.networkState = networkState;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise the other object must be a RequestStatus with
        // an equal message and an equal state.
        if (this != other) {
            if (other instanceof RequestStatus) {
                RequestStatus requestStatus = (RequestStatus) other;
                if (Intrinsics.areEqual((Object) this.errorMessage, (Object) requestStatus.errorMessage) && Intrinsics.areEqual(this.networkState, requestStatus.networkState)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Hash is the message hash times 31 plus the state hash, so equal statuses hash equally; a
     * null field would count as 0.
     */
    @Override
    public int hashCode() {
        String message = this.errorMessage;
        int i = 0;
        int hashCode = (message != null ? message.hashCode() : 0) * 31;
        NetworkState networkState = this.networkState;
        if (networkState != null) {
            i = networkState.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "RequestStatus(errorMsg=" + this.errorMessage + ", networkState=" + this.networkState + ")";
    }

    public final NetworkState getNetworkState() {
        return this.networkState;
    }
}
