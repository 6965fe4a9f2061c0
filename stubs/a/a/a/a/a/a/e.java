// Stands in for the obfuscated name of httpmime's StringBody
// (org.apache.http.entity.mime.content.StringBody, httpmime 4.5.14).
package a.a.a.a.a.a;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.StringBody;

@SuppressWarnings("deprecation")
public class e extends StringBody {
    public e(String text, Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
