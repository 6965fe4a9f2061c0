// Stands in for the obfuscated name of httpmime's FileBody
// (org.apache.http.entity.mime.content.FileBody, httpmime 4.5.14).
package a.a.a.a.a.a;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

public class d extends FileBody {
    public d(File file) {
        super(file);
    }
}
