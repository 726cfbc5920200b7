// Stand-in for androidx.datastore's Final state: the store ended with finalException.
package w;

public final class m0_2 {
    public final Throwable finalException;

    public m0_2(Throwable finalException) {
        this.finalException = finalException;
    }
}
