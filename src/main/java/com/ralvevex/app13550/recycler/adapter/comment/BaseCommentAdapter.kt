/*
 * Keeps the comment list shared by the themed comment adapters and keeps the RecyclerView in step
 * with it. Subclasses only build view holders. Each change here edits items first and then
 * notifies the adapter. Every bind passes the one adapter-wide editing id along with the comment,
 * so at most one id is marked as being edited at a time.
 */
package com.ralvevex.app13550.recycler.adapter.comment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(protected val menuController: MenuController) : RecyclerView.Adapter<BaseCommentViewHolder>() {

    protected val items = mutableListOf<CommentModel>()
    /**
     * Null means no comment is being edited; it is shared by all rows rather than stored per
     * comment.
     */
    private var editingCommentId: Int? = null

    fun isEmpty() : Boolean {
        return items.isEmpty()
    } 

    fun getLastCommentId(): Int {
        // An empty list yields 0, so callers always get a number.
        return if (items.isEmptyOrNullCollection()) 0 else items.last().id
    }

    fun updateList(comments: List<CommentModel>) {
        with(items) {
            clear()
            addAll(comments)
            // The whole list is replaced, so a full refresh is used instead of item-level
            // notifications.
            notifyDataSetChanged()
        }
    }
    
    @Suppress("unused")
    fun addFirst(comment: CommentModel) {
        with(items) {
            add(0, comment)
            notifyItemInserted(0)
        }
    }

    fun addLast(comments: List<CommentModel>) {
        with(items) {
            addAll(comments)
            notifyDataSetChanged()
        }
    }

    // Returns null when no comment has the given id
    fun edit(commentId: Int, newText: String): Unit? {
        with(items) {
            // Only the first comment with a matching id is changed. updateEditingComment(null)
            // then leaves edit mode and triggers a full refresh, which also redraws the new text.
            // The let block returns Unit, so a non-null result means the edit happened.
            return firstOrNull { it.id.equals(commentId) }?.let {
                it.text = newText
                updateEditingComment(null)
            }
        }
    }
    
    // Returns null when the comment is not in the list
    fun delete(comment: CommentModel): Unit? {
        with(items) {
            // indexOf finds the first element that equals the given comment; -1 means it is absent
            // and nothing is notified.
            val position = indexOf(comment)
            if (position != -1) {
                removeAt(position)
                notifyDataSetChanged()
                return Unit
            }
        }
        return null
    }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        // The editing id goes to every row, so a holder can compare it with its own comment.
        holder.bind(items[position], editingCommentId)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
