/*
 * Binds a list of posts to RecyclerView rows. Each row shows a title and excerpt stripped of HTML,
 * plus either a featured image or a video thumbnail. Posts whose format is "video" take the first
 * iframe's src from their content, derive a YouTube thumbnail from it, and open that src on click;
 * other posts open their own link. Featured images are fetched asynchronously by media id, and a
 * tag on the ImageView guards recycled rows against late responses. Every click starts
 * PostDetailActivity with the category title given at construction.
 */
package com.draverix.career.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draverix.career.MVP.Model.Media;
import com.draverix.career.MVP.Model.Posts;
import com.draverix.career.MVP.View.Activity.PostDetailActivity;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;
import com.draverix.career.R;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.ViewHolder> {
    private Context mCtx;
    private List<Posts> posts;
    /**
     * Sent as the "title" extra on every click, so all rows share this category title rather than
     * each post's own title.
     */
    private String categorytitle;
    /**
     * Holds the last source URL returned by any featured-media response; all rows share it and
     * each response overwrites it.
     */
    private String url;

    public PostsAdapter(List<Posts> posts, Context mCtx ,String categorytitle) {
        this.posts = posts;
        this.mCtx = mCtx;
        this.categorytitle = categorytitle;
    }

    @Override
    public PostsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostsAdapter.ViewHolder holder, final int position) {

                final Posts post = posts.get(position);

                // Trimmed so that whitespace around the link in the feed does not reach the intent
                // extra.
                final String postlink = post.getLink().trim();

                // The excerpt is HTML, and converting it drops tags and decodes entities, e.g.
                // "<p>Hiring now</p>" becomes "Hiring now".
                final String desc = html2text(post.getExcerpt().getRendered());

                // matches needs the whole string to equal "video", so "Video" or "video-post"
                // falls through to the article branch.
                if (post.getFormat().matches("video")){
                    // Empty when the content has no iframe; a click then passes "" as pageUrl.
                    final String videoLink = iframeSrc(post.getContent().getRendered());

                    holder.articleimage.setVisibility(View.GONE);

                    holder.videoLayout.setVisibility(View.VISIBLE);

                  // Null when the link holds no id the pattern recognises.
                  String videothumb = getYoutubeThumb(videoLink);

                    Glide.with(mCtx).load(videothumb).apply(RequestOptions.centerCropTransform()).into(holder.vdothumbimage);

                    holder.posttitle.setText(html2text(post.getTitle().getRendered()));
                    holder.postdesc.setText(desc);

                    // Also runs for the hidden article image, which clears any picture and tag
                    // left on this recycled row by an earlier post.
                    checkfeatureMedia(post.getFeaturedMedia(), holder.articleimage);

                    // The listener is replaced on every bind, so a recycled row never opens the
                    // previous post.
                    holder.clicklayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(mCtx, PostDetailActivity.class);
                            intent.putExtra("pageUrl", videoLink);
                            intent.putExtra("title",categorytitle);
                            mCtx.startActivity(intent);
                        }
                    });
                }else {
                    // Both visibilities are set explicitly because this row may last have shown a
                    // video post.
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.articleimage.setVisibility(View.VISIBLE);
                    holder.posttitle.setText(html2text(post.getTitle().getRendered()));
                    holder.postdesc.setText(desc);

                    checkfeatureMedia(post.getFeaturedMedia(), holder.articleimage);

                    holder.clicklayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(mCtx, PostDetailActivity.class);
                            intent.putExtra("pageUrl", postlink);
                            intent.putExtra("title", categorytitle);
                            mCtx.startActivity(intent);
                        }
                    });
                }
    }

    /**
     * Opens the video at the given path or URL and grabs one frame; the finally block releases the
     * retriever whether or not this succeeds. Any exception is logged and rethrown as a plain
     * Throwable whose message ends with the cause's message. On API 14 and later, the overload
     * that takes headers is used with an empty map, so no extra headers are sent.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // The no-argument overload lets the retriever pick a representative frame, and it can
            // return null.
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"
                    + e.getMessage());

        }
        finally
        {
            if (mediaMetadataRetriever != null)
                mediaMetadataRetriever.release();
        }
        return bitmap;
    }

    /**
     * Returns null when no id is found, including for the "" that iframeSrc gives when a post has
     * no iframe.
     */
    public String getYoutubeThumb(String strVideo){

        // The lookbehind requires watch?v=, /videos/ or embed/ right before the id, and the id
        // runs until #, & or ?. For example, ".../embed/abc123?rel=0" yields "abc123", which goes
        // between /vi/ and /0.jpg in the thumbnail URL.
        String YOUTUBE_REGEX  = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(YOUTUBE_REGEX);
        Matcher matcher = compiledPattern.matcher(strVideo);  // extracts the video id from the YouTube url
        if (matcher.find()) {
            return "http://img.youtube.com/vi/"+matcher.group()+"/0.jpg";
        }else{
            return null;
        }
    }

    /**
     * A media id of 0 means the post has no featured media. Then no request is made and the
     * ImageView stays empty. Rows are recycled, so the previous post's picture is cleared first.
     */
    public void checkfeatureMedia(final int media, final ImageView imageView){

        Glide.with(mCtx).clear(imageView);
        // The media id is tagged before the request so that the callback can tell whether this
        // ImageView still belongs to the same post.
        imageView.setTag(R.id.post_image, media);
        if (media !=0) {

            APIService apiService = ApiClient.getClient().create(APIService.class);
            Call<Media> call = apiService.postPicture(media);

            // Asynchronous: the image is loaded into the captured ImageView when the response
            // arrives, unless the row has been bound to another post since. On failure nothing
            // changes.
            call.enqueue(new Callback<Media>() {
                @Override
                public void onResponse(Call<Media> call, Response<Media> response) {

                    // The tag holds a boxed Integer, so equals compares ids by value. A mismatch
                    // means the row was rebound while the request was in flight, and the response
                    // is dropped.
                    if (response.body() !=null && imageView.getTag(R.id.post_image).equals(media)){
                        Log.i("onResponse: ",response.body().toString());
                        url = response.body().getSourceUrl();
                        Glide.with(mCtx).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
                    }
                }

                @Override
                public void onFailure(Call<Media> call, Throwable t) {

                }
            });

        }
    }

    /**
     * Parses the fragment as HTML and returns its visible text with whitespace normalised, e.g.
     * "Tips &amp; Tricks" becomes "Tips & Tricks".
     */
    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    /**
     * Only the first iframe is used. Gives "" if there is none or it has no src.
     */
    public static String iframeSrc(String iframe){
        Document doc = Jsoup.parse(iframe);
        // select searches for iframes at any depth, and first takes the earliest in document
        // order.
        Element el = doc.select("iframe").first();
        return el == null ? "" : el.attr("src");
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Looks up the row's views once per inflated row, so each bind reuses them without searching
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView posttitle;
        public TextView postdesc;
        public VideoView vdoview;
        public ImageView articleimage;
        public RelativeLayout videoLayout;
        public ImageView vdothumbimage;
        public LinearLayout clicklayout;

        public ViewHolder(View itemView) {
            super(itemView);
            clicklayout = itemView.findViewById(R.id.click_Layout);
            posttitle = itemView.findViewById(R.id.post_title);
            postdesc = itemView.findViewById(R.id.post_desc);
            articleimage = itemView.findViewById(R.id.post_image);
            videoLayout = itemView.findViewById(R.id.video_layout);
            vdothumbimage = itemView.findViewById(R.id.list_image_view);
        }


    }

}
