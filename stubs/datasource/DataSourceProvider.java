// Stand-in for media3's DefaultHlsDataSourceFactory: opens uris through the app's ContentResolver.
package datasource;

import android.net.Uri;
import calls.MethodCall;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class DataSourceProvider {
    private final MethodCall dataSourceFactory;

    public DataSourceProvider(MethodCall dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * media3's factory returns DataSources; this only opens content-resolver streams.
     */
    public InputStream open(Uri uri) throws FileNotFoundException {
        return dataSourceFactory.context.getContentResolver().openInputStream(uri);
    }
}
