// Stands in for the obfuscated name of httpmime's MultipartEntity
// (org.apache.http.entity.mime.MultipartEntity, httpmime 4.5.14).
package a.a.a.a.a;

import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class h extends MultipartEntity {
}
