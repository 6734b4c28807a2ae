/*
 * A RecyclerView adapter that lists one weekday's anime schedule, binding each row's cover, title,
 * categories, blurb, update-status label and favorite heart. Favorite toggles are optimistic. The
 * heart flips and the favoriteStates map updates at once, then a Retrofit call adds or removes the
 * favorite, and a failure restores the earlier state. favoriteStates is shared by binding and
 * click handling, lives only in memory and starts empty, so every row shows unfavorited until the
 * user toggles it. updateData swaps the whole list and rebinds every row.
 */
package com.zalletix.nom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalletix.nom.R
import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.model.AnimeItem
import com.zalletix.nom.model.FavoriteActionResponse
import com.zalletix.nom.utils.UserSession
import kotlin.random.Random
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * weekday must be 0 to 6 because it indexes weekdayNames directly, with 0 meaning Sunday.
 * onItemClick receives the bound item when a row is tapped.
 */
class AnimeScheduleAdapter(
    private var animeList: List<AnimeItem>,
    private val weekday: Int,
    private val context: Context,
    private val onItemClick: (AnimeItem) -> Unit
) : RecyclerView.Adapter<AnimeScheduleAdapter.ViewHolder>() {

    private val userSession = UserSession.getInstance(context)
    /**
     * Maps an anime id to its favorite flag. A missing id reads as false, and the map is never
     * filled from the server.
     */
    private val favoriteStates = mutableMapOf<String, Boolean>()
    /**
     * Called only after the server confirms a change with code 1, never on the optimistic flip.
     */
    private var onFavoriteClickListener: ((AnimeItem, Boolean) -> Unit)? = null
    private val TAG = "AnimeScheduleAdapter"

    /**
     * Indexed by weekday, from Sunday at 0 to Saturday at 6.
     */
    private val weekdayNames = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * Kept in step with statusTextColors, so one index picks a matching background and text color.
     */
    private val statusBackgrounds = arrayOf(
        R.drawable.bg_status_update_green,
        R.drawable.bg_status_update_blue,
        R.drawable.bg_status_update_orange
    )

    /**
     * ARGB values; the 0xFF prefix makes them fully opaque once converted to Int.
     */
    private val statusTextColors = arrayOf(
        0xFF4caf50.toInt(),
        0xFF2196f3.toInt(),
        0xFFff9800.toInt()
    )

    fun setOnFavoriteClickListener(listener: (AnimeItem, Boolean) -> Unit) {
        this.onFavoriteClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_schedule_anime, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val anime = animeList[position]

        holder.tvTitle.text = anime.title

        val categoryList = buildCategoryString(anime)
        holder.tvCategory.text = categoryList

        val blurbText = if (anime.blurb.isNotEmpty()) anime.blurb else "精彩内容等你发现"
        holder.tvBlurb.text = blurbText

        val playText = formatStatusText(anime.time, anime.remarks)
        holder.tvStatus.text = playText

        // Chosen again on every bind, so a row's status color can change when it scrolls out and
        // back.
        val colorIndex = Random.nextInt(statusBackgrounds.size)
        holder.tvStatus.setBackgroundResource(statusBackgrounds[colorIndex])
        holder.tvStatus.setTextColor(statusTextColors[colorIndex])

        // RoundedCorners(12) rounds by 12 pixels. A failed load shows the jzsb drawable.
        Glide.with(holder.ivCover.context)
            .load(anime.cover)
            .apply(RequestOptions().transform(RoundedCorners(12)))
            .placeholder(R.drawable.placeholder_cover)
            .error(R.drawable.jzsb)
            .into(holder.ivCover)

        // Replaced on each bind, so the click acts on the anime now in this holder and on its own
        // button.
        holder.btnFavorite.setOnClickListener {
            handleFavoriteClick(anime, holder.btnFavorite)
        }

        holder.itemView.setOnClickListener {
            onItemClick(anime)
        }

        // 初始化收藏状态UI
        val isFavorited = isFavorited(anime)
        // Reset from the map on every bind so a recycled view does not keep the heart of the item
        // it last showed.
        updateFavoriteUI(holder.btnFavorite, isFavorited)
    }

    override fun getItemCount(): Int = animeList.size

    /**
     * favoriteStates is keyed by id and is not cleared here, so toggles made earlier survive a
     * list swap.
     */
    fun updateData(newAnimeList: List<AnimeItem>) {
        this.animeList = newAnimeList
        notifyDataSetChanged()
    }

    /**
     * Commas become slashes, so "动作,冒险" shows as "动作/冒险". An empty vodClass gets a fixed fallback
     * string.
     */
    private fun buildCategoryString(anime: AnimeItem): String {
        if (anime.vodClass.isNotEmpty()) {
            return anime.vodClass.replace(",", "/")
        } else {
            return "电视剧/2025/动漫/剧情"
        }
    }

    /**
     * Checks run in order: time containing "更新", remarks containing "更新", non-empty time,
     * non-empty remarks, then "已完结". For example, weekday 1, time "20:00" and remarks "" give
     * "周一更新·20:00".
     */
    private fun formatStatusText(time: String, remarks: String): String {
        val dayName = weekdayNames[weekday]

        return if (time.contains("更新")) {
            time
        } else if (remarks.contains("更新")) {
            remarks
        } else if (time.isNotEmpty()) {
            "${dayName}更新·$time"
        } else if (remarks.isNotEmpty()) {
            remarks
        } else {
            "已完结"
        }
    }

    private fun isFavorited(anime: AnimeItem): Boolean {
        return favoriteStates[anime.id] ?: false
    }

    /**
     * Users who are not logged in get a toast and no state change. Otherwise the state flips
     * locally before the request is sent.
     */
    private fun handleFavoriteClick(anime: AnimeItem, favoriteBtn: ImageView) {
        if (!userSession.isLoggedIn()) {
            Toast.makeText(context, "请先登录后再收藏", Toast.LENGTH_SHORT).show()
            return
        }

        val animeId = anime.id
        val currentState = favoriteStates[animeId] ?: false
        val newState = !currentState

        // 立即更新UI
        favoriteStates[animeId] = newState
        updateFavoriteUI(favoriteBtn, newState)

        val token = userSession.getToken()
        // The token is checked after the flip, so this path has to undo the flip itself.
        if (token.isNullOrEmpty()) {
            Toast.makeText(context, "登录状态异常，请重新登录", Toast.LENGTH_SHORT).show()
            favoriteStates[animeId] = currentState
            updateFavoriteUI(favoriteBtn, currentState)
            return
        }

        if (newState) {
            addToFavorites(anime, token, animeId, currentState, favoriteBtn)
        } else {
            removeFromFavorites(anime, animeId, token, currentState, favoriteBtn)
        }
    }

    /**
     * Only an HTTP success whose body code is 1 counts as success. Any other code, a null body, an
     * HTTP error or a network failure reverts to originalState.
     */
    private fun addToFavorites(anime: AnimeItem, token: String, animeId: String, originalState: Boolean, favoriteBtn: ImageView) {
        val vodPic = anime.cover
        val authHeader = "Bearer $token"

        val call = RetrofitClient.getApiService().addFavorite(authHeader, animeId, anime.title, vodPic)

        call.enqueue(object : Callback<FavoriteActionResponse> {
            override fun onResponse(call: Call<FavoriteActionResponse>, response: Response<FavoriteActionResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.code == 1) {
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show()
                        onFavoriteClickListener?.invoke(anime, true)
                    } else {
                        Toast.makeText(context, "收藏失败: ${body?.message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
                        // The server answered but refused the change, so the optimistic flip is
                        // undone.
                        favoriteStates[animeId] = originalState
                        updateFavoriteUI(favoriteBtn, originalState)
                    }
                } else {
                    Toast.makeText(context, "收藏失败: ${response.code()}", Toast.LENGTH_SHORT).show()
                    favoriteStates[animeId] = originalState
                    updateFavoriteUI(favoriteBtn, originalState)
                }
            }

            override fun onFailure(call: Call<FavoriteActionResponse>, t: Throwable) {
                Toast.makeText(context, "网络错误: ${t.message}", Toast.LENGTH_SHORT).show()
                favoriteStates[animeId] = originalState
                updateFavoriteUI(favoriteBtn, originalState)
            }
        })
    }

    /**
     * Same success and rollback rules as addToFavorites, but only the id is sent with the auth
     * header.
     */
    private fun removeFromFavorites(anime: AnimeItem, animeId: String, token: String, originalState: Boolean, favoriteBtn: ImageView) {
        val authHeader = "Bearer $token"

        val call = RetrofitClient.getApiService().removeFavorite(authHeader, animeId)

        call.enqueue(object : Callback<FavoriteActionResponse> {
            override fun onResponse(call: Call<FavoriteActionResponse>, response: Response<FavoriteActionResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.code == 1) {
                        Toast.makeText(context, "已取消收藏", Toast.LENGTH_SHORT).show()
                        onFavoriteClickListener?.invoke(anime, false)
                    } else {
                        Toast.makeText(context, "取消收藏失败: ${body?.message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
                        favoriteStates[animeId] = originalState
                        updateFavoriteUI(favoriteBtn, originalState)
                    }
                } else {
                    Toast.makeText(context, "取消收藏失败: ${response.code()}", Toast.LENGTH_SHORT).show()
                    favoriteStates[animeId] = originalState
                    updateFavoriteUI(favoriteBtn, originalState)
                }
            }

            override fun onFailure(call: Call<FavoriteActionResponse>, t: Throwable) {
                Toast.makeText(context, "网络错误: ${t.message}", Toast.LENGTH_SHORT).show()
                favoriteStates[animeId] = originalState
                updateFavoriteUI(favoriteBtn, originalState)
            }
        })
    }

    /**
     * The pressed and normal heart drawables mark the favorited and unfavorited states.
     */
    private fun updateFavoriteUI(favoriteBtn: ImageView, isFavorite: Boolean) {
        if (isFavorite) {
            favoriteBtn.setImageResource(R.drawable.comm_ui_ic_common_heart_press)
        } else {
            favoriteBtn.setImageResource(R.drawable.comm_ui_ic_common_heart_normal)
        }
        // 确保没有颜色过滤
        favoriteBtn.clearColorFilter()
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCover: ImageView = view.findViewById(R.id.ivCover)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvCategory: TextView = view.findViewById(R.id.tvCategory)
        val tvBlurb: TextView = view.findViewById(R.id.tvBlurb)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val btnFavorite: ImageView = view.findViewById(R.id.btnFavorite)
    }
}
