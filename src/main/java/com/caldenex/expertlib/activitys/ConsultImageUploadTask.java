/*
 * Uploads an image attached to a consultation as a multipart POST and updates the consultation
 * screen with the result. onPreExecute locks the input controls, and doInBackground calls
 * submitRequest. submitRequest builds the form fields and a signature, streams the image through a
 * ProgressRequestBody whose UploadProgressListener calls updateProgress, and returns the response
 * body or an empty string. onProgressUpdate shows the percentage in the list adapter.
 * onPostExecute re-enables the controls, parses the response, and either records the sent image or
 * saves the send record and reloads through ConsultLoadTask.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.widget.Toast;

import com.caldenex.android.common.DeviceId;
import com.caldenex.android.common.HttpSender;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.android.common.ProgressRequestBody;
import com.caldenex.android.common.ResultParser;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.db.PersonalCenterDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

// 附加图片上传

final class ConsultImageUploadTask extends AsyncTask
{
    final MyConsultDetailActivity activity;
    /**
     * Total size of the multipart body, set before the request executes; UploadProgressListener
     * divides written bytes by it to get a percentage.
     */
    long contentLength;
    /**
     * Kept as a field so onCancelled can shut down its connection manager.
     */
    HttpClient httpClient;
    /**
     * Form fields as name/value pairs, each copied into the multipart body as a UTF-8 string part.
     */
    List params;
    /**
     * Result of parsing the server response in onPostExecute.
     */
    boolean succeeded;

    ConsultImageUploadTask ( MyConsultDetailActivity activity )
    {
        super ();
        succeeded = false;
        params = new ArrayList ();
        this.activity = activity;
    }

    /**
     * Returns the raw response body, or an empty string in any of these cases: the network is
     * unavailable (checked both before building and before sending), there is no image record, the
     * status is not 200, or an exception is thrown. onPostExecute hands this string to
     * ResultParser.
     */
    private String submitRequest ()
    {
        String s;
        if ( !new NetworkChecker ( activity ).isNetworkAvailable () )
        {
            s = "";
        } else
        {
            params.add ( new BasicNameValuePair ( "uid" , String.valueOf ( UserSession.getUserId () ) ) );
            params.add ( new BasicNameValuePair ( "qid" , activity.consultId ) );
            params.add ( new BasicNameValuePair ( "username" , UserSession.getUserName () ) );
            // sign is the MD5 of the user id concatenated with the consult id. For example, user
            // 42 and consult 7 hash the string "427" plus the fixed suffix that md5 appends.
            params.add ( new BasicNameValuePair ( "sign" , md5 ( String.valueOf ( UserSession.getUserId () ) + activity.consultId ) ) );
            StringBuffer stringbuffer = new StringBuffer ();
            try
            {
                BasicHttpParams httpparams = new BasicHttpParams ();
                // Both the connect timeout and the read timeout are 60000 ms.
                HttpConnectionParams.setConnectionTimeout ( httpparams , 60000 );
                HttpConnectionParams.setSoTimeout ( httpparams , 60000 );
                httpClient = new DefaultHttpClient ( httpparams );
                String url = AppContext.getContext ().getString ( ResStrings.expert_api_url ) + "act=Get_addask";
                HttpPost httppost = new HttpPost ( HttpSender.rebase ( url ) );
                // The REFERER header carries the app host and the device id joined by a colon.
                httppost.setHeader ( "REFERER" , AppContext.getHost () + ":" + new DeviceId ( activity ).getDeviceId () );
                httppost.setHeader ( "Connection" , "Keep-Alive" );
                Charset charset = Charset.forName ( "UTF-8" );
                // ProgressRequestBody reports written byte counts to UploadProgressListener, which
                // reaches publishProgress through updateProgress.
                ProgressRequestBody requestbody = new ProgressRequestBody ( new UploadProgressListener ( this ) );
                for ( int i = 0 ; i < params.size () ; i++ )
                {
                    StringBody part = new StringBody ( ((NameValuePair) params.get ( i )).getValue () , charset );
                    requestbody.addPart ( ((NameValuePair) params.get ( i )).getName () , part );
                }
                // Without an image record, the text fields already added are discarded and the
                // result is an empty response.
                if ( activity.imageRecord == null )
                    return "";
                requestbody.addPart ( "imgfile" , new FileBody ( new File ( activity.imageRecord.getImagePath () ) ) );
                httppost.setEntity ( requestbody );
                // Read after every part is added, so the total includes the image file that the
                // progress percentage is measured against.
                contentLength = requestbody.getContentLength ();
                try
                {
                    // Second availability check, made just before execute; a lost connection
                    // yields an empty response instead of a request attempt.
                    if ( !new NetworkChecker ( activity ).isNetworkAvailable () )
                        return "";
                    HttpResponse httpresponse = httpClient.execute ( httppost );
                    // Any status other than 200 leaves the buffer empty. Response lines are
                    // concatenated without separators.
                    if ( httpresponse.getStatusLine ().getStatusCode () == 200 )
                    {
                        HttpEntity httpentity = httpresponse.getEntity ();
                        BufferedReader bufferedreader = new BufferedReader ( new InputStreamReader ( httpentity.getContent () , "UTF-8" ) );
                        String line;
                        while ( ( line = bufferedreader.readLine () ) != null )
                            stringbuffer.append ( line );
                        // consumeContent releases the entity stream after it has been fully read.
                        if ( httpentity != null )
                            httpentity.consumeContent ();
                    }
                }
                catch ( Exception exception )
                {
                    exception.printStackTrace ();
                }
            }
            catch ( Exception exception )
            {
                exception.printStackTrace ();
            }
            s = stringbuffer.toString ();
        }
        return s;
    }

    /**
     * Returns the lowercase hex MD5 of the input plus a fixed suffix, two hex digits per byte, so
     * the 16 digest bytes become 32 characters. The bytes come from the platform default charset.
     * If MD5 is unavailable, it returns an empty string.
     */
    private static String md5( String s )
    {
        String s1;
        try
        {
            String s2 = s + "YOUR_SIGN_SALT";
            java.security.MessageDigest  messagedigest = MessageDigest.getInstance ( "MD5" );
            byte abyte0[] = s2.getBytes ();
            messagedigest.update ( abyte0 , 0 , abyte0.length );
            byte abyte1[] = messagedigest.digest ();
            StringBuffer stringbuffer = new StringBuffer ();
            int i = 0;
            do
            {
                if ( i >= abyte1.length )
                {
                    s1 = stringbuffer.toString ();
                    break;
                }
                // Masking with 0xff drops the sign, so a byte of -1 prints as ff rather than as a
                // negative number.
                stringbuffer.append ( String.format ( "%02x" , new Object[] {
                    Integer.valueOf ( 0xff & abyte1[i] )
                } ) );
                i++;
            } while ( true );
        }
        catch ( NoSuchAlgorithmException nosuchalgorithmexception )
        {
            nosuchalgorithmexception.printStackTrace ();
            s1 = "";
        }
        return s1;
    }

    // publishProgress is protected in AsyncTask; lets the upload listener report progress
    final void updateProgress ( Integer ainteger[] )
    {
        publishProgress ( ainteger );
    }

    @Override
    protected final Object doInBackground ( Object aobj[] )
    {
        return submitRequest ();
    }

    @Override
    protected final void onCancelled ()
    {
        // httpClient is set only once submitRequest starts building the request, so it may still
        // be null here. Shutting down its connection manager closes any open connection.
        if ( httpClient != null )
            httpClient.getConnectionManager ().shutdown ();
        super.onCancelled ();
    }

    @Override
    protected final void onPostExecute ( Object obj )
    {
        String s = (String) obj;
        // The question image is cached first, whatever the outcome.
        MyConsultDetailActivity.cacheQuestionImage ( activity );
        activity.btnAttach.setClickable ( true );
        activity.btnSend.setClickable ( true );
        activity.inputText.setEnabled ( true );
        activity.listAdapter.setSendingState ( false , false );
        activity.listAdapter.setSendingPosition ( -1 );
        activity.listView.setEnabled ( true );
        activity.emptyView.setVisibility ( 8 );
        activity.btnRefresh.setVisibility ( 0 );
        activity.btnSend.setEnabled ( true );
        // Success is decided by ResultParser on the response body; an empty string from a failed
        // request goes through the same parse.
        succeeded = new ResultParser ( activity ).parse ( s );
        if ( !succeeded )
        {
            // When the activity is not visible, the failure is dropped: no send record is saved,
            // no reload starts, and the adapter reset and refresh message at the end are skipped.
            if ( !activity.isVisible )
                return;
            activity.replyFlag = false;
            // Flags the pending image and saves the send record, then reloads the conversation
            // through a new ConsultLoadTask.
            activity.pendingImageSend = true;
            MyConsultDetailActivity.saveSendRecord ( activity );
            (new ConsultLoadTask ( activity )).execute ( new String[] {
                ""
            } );
        } else
        {
            // A non-empty image path is stored locally through insertFailure with the current
            // time, sender "user" and status 0.
            if ( !activity.imageRecord.getImagePath ().equals ( "" ) )
            {
            	Date date = new Date(System.currentTimeMillis());
            	SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                activity.imageRecord.setTime ( simpledateformat.format ( date ) );
                activity.consultApi.insertFailure ( activity.consultId , activity.userId , "user" , activity.imageRecord.getTime () , "" , 0 , activity.imageRecord.getImagePath () );
            }
            // The data field extracted from the response becomes the cache key for the uploaded
            // image.
            MyConsultDetailActivity.cacheImageForKey ( activity , activity.extractDataField ( s ) );
            new PersonalCenterDao ();
            PersonalCenterDao.updateReplyDetail ( "\u56FE\u7247" ,  String.valueOf ( activity.consultId ), "2" );
            Toast.makeText ( activity , ResStrings.submitSuccess , 4000 ).show ();
            activity.replyFlag = false;
            activity.useAltText = false;
        }
        // Sending state is reset again after both branches, and then message 100 is posted to
        // refreshHandler.
        activity.listAdapter.setSendingState ( false , false );
        activity.listAdapter.setSendingPosition ( -1 );
        activity.refreshHandler.sendEmptyMessage ( 100 );
    }

    @Override
    protected final void onPreExecute ()
    {
        // Shows the empty view and disables the list, attach, send and text input, so no second
        // send can start while the upload runs.
        activity.emptyView.setVisibility ( 0 );
        activity.btnRefresh.setVisibility ( 8 );
        activity.listView.setEnabled ( false );
        activity.btnAttach.setClickable ( false );
        activity.btnSend.setClickable ( false );
        activity.inputText.setEnabled ( false );
    }

    @Override
    protected final void onProgressUpdate ( Object aobj[] )
    {
        Integer ainteger[] = (Integer[]) aobj;
        // Progress text is written only when the adapter has both a progress bar and a percent
        // text view; the spinner is then hidden and the percentage takes its place.
        if ( activity.listAdapter.getProgressBar () != null && activity.listAdapter.getPercentText () != null )
        {
            activity.listAdapter.getPercentText ().setText ( (new StringBuilder ( String.valueOf ( ainteger[0].intValue () ))).append ( "%" ).toString () );
            if ( activity.listAdapter.getSpinnerView () != null )
                activity.listAdapter.getSpinnerView ().setVisibility ( 8 );
        }
        super.onProgressUpdate ( ainteger );
    }
}
