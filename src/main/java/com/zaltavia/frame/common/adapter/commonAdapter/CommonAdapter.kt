/*
 * Backs a RecyclerView with a list of CommonItem entries, each of which supplies its own layout id
 * as view type, its validity, its diff id and its binding. The direct mutators (add, insert,
 * remove, move, replace, setData) change items in place and pass a before-snapshot and an
 * after-copy to the registered data source listeners; they make no notifyItem calls themselves.
 * submitList instead goes through an AsyncListDiffer, which sends the range notifications and then
 * copies its list into items. CommonViewHolder caches views and tags and keeps weak references to
 * the parent view, its Activity and its LifecycleOwner, all released when the parent detaches from
 * the window.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.R
import com.zaltavia.frame.common.adapter.commonAdapter.util.ActivityResolver
import com.zaltavia.frame.common.adapter.commonAdapter.util.LifecycleOwnerResolver
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * The DiffUtilEquals lint check is silenced because areContentsTheSame compares arbitrary data
 * objects with ==.
 */
@SuppressLint("DiffUtilEquals")
class CommonAdapter : RecyclerView.Adapter<CommonAdapter.CommonViewHolder>() {

    /**
     * Created on the first submitList. Each update the diff reports is forwarded one-to-one to
     * this adapter's notifyItem calls.
     */
    private val differ by lazy {
        AsyncListDiffer(object : ListUpdateCallback {
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                notifyItemRangeChanged(position, count, payload)
            }

            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }
        }, AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<CommonItem>() {
            override fun areItemsTheSame(
                oldItem: CommonItem,
                newItem: CommonItem
            ): Boolean {
                // Two entries count as the same item only when both their view type and their idOf
                // id match. itemKey looks up the entry's index in items, so an entry that is not
                // in items has its viewType resolved with index -1.
                return itemKey(oldItem) == itemKey(newItem)
                        && oldItem.idOf(oldItem.data) == newItem.idOf(newItem.data)
            }

            override fun areContentsTheSame(
                oldItem: CommonItem,
                newItem: CommonItem
            ): Boolean {
                // Relies on the data's equals; a false result makes the differ report a change at
                // that position.
                return oldItem.data == newItem.data
            }
        }).build())
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        onBindViewHolder(holder, position, ArrayList())
    }

    /**
     * View types are layout resource ids from getItemViewType. NO_POSITION, used for null or
     * invalid items, inflates a placeholder layout instead. parent is passed so the holder can
     * track the RecyclerView's attachment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(if (viewType == NO_POSITION) R.layout.layout_space else viewType, parent, false),
            parent
        )
    }

    /**
     * Source for counts, positions and binding. It is replaced wholesale after each submitList
     * commit and mutated in place by every other method.
     */
    private var items = arrayListOf<CommonItem>()

    companion object {

        const val NO_POSITION = -1

        init {
            Logger.log("BaseItemRepository")
        }
    }

    /**
     * Runs after every bind, including binds of hidden invalid items. Only one listener is kept.
     */
    private var bindListener: ((CommonViewHolder, Int) -> Unit)? = null

    fun setOnBindListener(listener: (CommonViewHolder, Int) -> Unit) {
        bindListener = listener
    }

    // View type of an item, resolved from its current index in the list
    private fun itemKey(item: CommonItem): Int {
        // viewType receives a fresh copy of items, so it cannot change the backing list.
        return item.viewType(indexOf(item), item.data, getItemList())
    }

    private fun isItemValid(item: CommonItem?): Boolean {
        // An entry with null data is never valid; otherwise the item decides, given the live items
        // list.
        if (item?.data == null) {
            return false
        }
        return item.isValidFor(item, items)
    }

    val isEmpty
        get() = items.isEmpty()

    fun notifyDataChanged(data: Any) {
        // Matches by data equality, so every position holding equal data is rebound. If nothing
        // matches, no notification is sent.
        items.withIndex().filter { data == it.value.data }.forEach {
            notifyItemChanged(it.index)
        }
    }

    override fun onBindViewHolder(
        holder: CommonViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = getItem(position)
        // A valid entry is made visible again because a recycled holder may have been hidden by an
        // earlier invalid bind. A bind that throws is caught and printed, so the rest of the
        // binding pass goes on.
        if (isItemValid(item)) {
            holder.itemView.visibility = View.VISIBLE
            runCatching {
                item?.bind(this, holder, item.data, position, items, payloads)
            }.onFailure {
                it.printStackTrace()
            }
        } else {
            // An invalid entry keeps its position but takes no layout space.
            holder.itemView.visibility = View.GONE
        }
        bindListener?.invoke(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item == null) {
            return NO_POSITION
        }
        // The null case and the invalid case both map to NO_POSITION, so they share the
        // placeholder layout.
        if (!isItemValid(item)) {
            return NO_POSITION
        }

        return item.viewType(position, item.data, items)
    }

    fun getItem(position: Int): CommonItem? {
        // Indexes items directly, so a position outside 0 until itemCount throws
        // IndexOutOfBoundsException instead of returning null.
        return this.items[position]
    }

    fun contains(data: CommonItem): Boolean {
        return this.items.contains(data)
    }

    fun containsData(data: Any) = this.items.any { data == it.data }

    fun getData(position: Int): Any? {
        return this.getItem(position)?.data
    }

    fun addItem(data: CommonItem?) {
        val old = getItemList()
        // A null item is ignored, and listeners are not notified.
        data ?: return
        this.items.add(data)
        notifyDataSourceChanged(old)
    }

    fun addAll(data: List<CommonItem>) {
        val old = getItemList()
        this.items.addAll(data)
        notifyDataSourceChanged(old)
    }

    /**
     * Inserts the whole list starting at index, the front by default. An index equal to the size
     * appends; a larger index throws.
     */
    fun insert(data: List<CommonItem>?, index: Int = 0) {
        val old = getItemList()
        data ?: return
        this.items.addAll(index, data)
        notifyDataSourceChanged(old)
    }

    fun insert(data: CommonItem?, index: Int) {
        val old = getItemList()
        data ?: return
        this.items.add(index, data)
        notifyDataSourceChanged(old)
    }

    fun insert(data: CommonItem?) {
        val old = getItemList()
        data ?: return
        // The item is added directly, so listeners are notified once with the old snapshot.
        this.items.add(0, data)
        notifyDataSourceChanged(old)
    }

    /**
     * Removes only the first equal entry. Listeners are notified even when nothing was removed.
     */
    fun removeItem(data: CommonItem) {
        val old = getItemList()
        this.items.remove(data)
        notifyDataSourceChanged(old)
    }

    fun removeItemAt(position: Int) {
        val old = getItemList()
        this.items.removeAt(position)
        notifyDataSourceChanged(old)
    }

    /**
     * Removes every entry equal to any element of data, duplicates included.
     */
    fun removeAll(data: List<CommonItem>?) {
        val old = getItemList()
        data ?: return
        this.items.removeAll(data)
        notifyDataSourceChanged(old)
    }

    fun clear() {
        val old = getItemList()
        this.items.clear()
        notifyDataSourceChanged(old)
    }

    fun getItemList(): List<CommonItem> {
        // Returns a copy, so callers and listener snapshots do not change with later mutations.
        return this.items.toList()
    }

    fun getAllData(): List<Any?> {
        return this.items.map { it.data }
    }

    fun replaceItem(data: CommonItem?, index: Int) {
        val old = getItemList()
        // A null replacement simply removes the entry at index.
        if (data == null) {
            this.items.removeAt(index)
            notifyDataSourceChanged(old)
            return
        }
        // The new entry is inserted first and the shifted old occupant is removed second: with X
        // at 1, [A,B,C] becomes [A,X,B,C] and then [A,X,C]. index must name an existing entry,
        // otherwise removeAt(index + 1) throws.
        this.items.add(index, data)
        this.items.removeAt(index + 1)
        notifyDataSourceChanged(old)
    }

    /**
     * Unlike the direct mutators, this path does not notify data source listeners. The differ
     * diffs against the last list it was given, not against items, and a null list clears it.
     */
    fun submitList(data: List<CommonItem>?) {
        // The differ dispatches its notify calls through this adapter. Once the diff is committed,
        // items, which backs getItemCount and binding, takes the differ's current list.
        this.differ.submitList(data) {
            this.items = ArrayList(this.differ.currentList)
        }
        this.differ.currentList
    }

    fun addOrMoveItem(data: CommonItem, index: Int) {
        val old = getItemList()
        // Finds an existing entry by equals. When one is found, moveItem moves it and notifies on
        // its own, and the return prevents a second notification.
        val i = items.indexOf(data)
        if (i < 0) {
            this.items.add(index, data)
        } else {
            moveItem(i, index)
            return
        }
        notifyDataSourceChanged(old)
    }

    fun moveItem(fromPosition: Int, toCheckPosition: Int) {
        val old = getItemList()
        if (fromPosition < 0) {
            return
        }
        // items[fromPosition] throws for a position at or past the end before the other guards
        // run. The early returns leave listeners unnotified.
        val item = items[fromPosition]
        if (fromPosition == toCheckPosition) {
            return
        }
        // A target at or past the end is ignored rather than appended.
        if (toCheckPosition >= items.size) {
            return
        }
        //先把要被移动的item添加到指定位置
        items.add(if (fromPosition < toCheckPosition) toCheckPosition + 1 else toCheckPosition, item)
        //再从老的位置移除这个item
        if (fromPosition < toCheckPosition) {
            // When moving forward, the item is inserted one past the target so that removing the
            // old slot shifts it into place: move(0,2) on [A,B,C,D] gives [A,B,C,A,D], then
            // [B,C,A,D].
            items.removeAt(fromPosition)
        } else {
            // When moving backward, the insertion pushes the original one step right: move(3,1) on
            // [A,B,C,D] gives [A,D,B,C,D], then removing index 4 gives [A,D,B,C].
            items.removeAt(fromPosition + 1)
        }
        notifyDataSourceChanged(old)
    }

    fun indexOf(data: CommonItem): Int {
        return items.indexOf(data)
    }

    /**
     * Without a parent, no weak references or detach cleanup are set up.
     */
    open class CommonViewHolder(itemView: View, parent: ViewGroup? = null) :
        RecyclerView.ViewHolder(itemView) {

        private val map by lazy { mutableMapOf<Int, View>() }
        private val tags by lazy { mutableMapOf<Any, Any?>() }
        /**
         * Cleanup blocks keyed by tag. They are run and dropped when the parent view detaches.
         */
        private val destroyCallbacks by lazy { mutableMapOf<Any, () -> Unit>() }
        /**
         * Holds the parent view, which the resolvers and getRv work from.
         */
        private var weakContext: WeakReference<View>? = null
        private var weakActivity: WeakReference<Activity>? = null
        private var weakLifecycleOwner: WeakReference<LifecycleOwner>? = null

        init {

            parent?.let {
                weakContext = WeakReference(it)
                ActivityResolver.resolveActivity(it)?.let {
                    weakActivity = WeakReference(it)
                }

                LifecycleOwnerResolver.resolveLifecycleOwner(it)?.let {
                    weakLifecycleOwner = WeakReference(it)
                }

                // Each holder registers its own listener on the shared parent, so detaching the
                // parent clears the state of every holder created with it.
                it.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {

                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        // The callbacks run before the weak references are cleared, so a block can
                        // still reach the Activity or owner through this holder.
                        destroyCallbacks.forEach {
                            it.value.invoke()
                        }
                        // After this point getRv returns null, and the getters resolve again from
                        // a cleared parent reference.
                        destroyCallbacks.clear()
                        weakContext?.clear()
                        weakActivity?.clear()
                        weakLifecycleOwner?.clear()
                        map.clear()
                        tags.clear()
                    }
                })
            }
        }

        fun putTag(key: Any, value: Any?) {
            tags[key] = value
        }

        fun <T> getTagOrPut(key: Any, defaultValve: T): T {
            // Returns the stored value if it is non-null; otherwise it stores and returns the
            // default. The cast to T is unchecked, so a stored value of another type fails with
            // ClassCastException where the caller uses it.
            return (tags[key] as? T) ?: defaultValve.apply {
                tags[key] = this
            }
        }

        fun <T> getTagOrCompute(key: Any, defaultValve: () -> T): T {
            // Works like getTagOrPut, but the default is computed only when the key is missing or
            // holds null. The computed value is stored even if it is null.
            return (tags[key] as? T?) ?: run {
                val value = defaultValve()
                tags[key] = value
                value
            }

        }

        fun <T> getTag(key: Any): T? {
            return tags[key] as? T
        }

        fun <R : Any> addOnDestroy(tag: R, block: (R) -> Unit) {
            // A tag that is already registered keeps its first block, and the new block is
            // dropped.
            if (destroyCallbacks.containsKey(tag)) return
            destroyCallbacks[tag] = { block(tag) }

        }

        fun getLifecycleOwner(): LifecycleOwner? {
            // Uses the cached owner while it is still reachable; otherwise it resolves again from
            // the parent view and caches a non-null result. getActivity follows the same pattern.
            weakLifecycleOwner?.get()?.let {
                return it
            }
            val owner = LifecycleOwnerResolver.resolveLifecycleOwner(weakContext?.get())
            if (owner != null) {
                weakLifecycleOwner = WeakReference(owner)
            }
            return owner
        }

        fun addLifecycleObserver(observer: LifecycleObserver) {
            // Does nothing when no owner can be resolved.
            getLifecycleOwner()?.lifecycle?.addObserver(observer)
        }

        fun getActivity(): Activity? {
            weakActivity?.get()?.let {
                return it
            }
            val activity = ActivityResolver.resolveActivity(weakContext?.get())
            if (activity != null) {
                weakActivity = WeakReference(activity)
            }
            return activity
        }

        fun <T : View> findView(resId: Int): T? {
            var view: T? = map[resId] as? T
            if (view != null) {
                return view
            }
            view = itemView.findViewById(resId)
            // Only hits are cached, so a missing id is searched again on every call.
            if (view != null) {
                map[resId] = view
            }
            return view
        }

        fun getContext(): Context = itemView.context

        fun setOnItemClickListener(listener: (View) -> Unit) {
            itemView.setOnClickListener(listener)
        }

        fun setOnChildClickListener(vararg ids: Int, listener: (View) -> Unit) {
            // Ids with no matching view are skipped, and all found views share the one listener.
            ids.map { findView<View>(it) }.filterNotNull().forEach {
                it.setOnClickListener(listener)
            }
        }

        /**
         * Returns null without a parent, when the parent is not a RecyclerView, or after the
         * reference was cleared on detach.
         */
        fun getRv(): RecyclerView? = weakContext?.get() as? RecyclerView

    }

    /**
     * Replaces the content in place, and null clears it. Like the other direct mutators, it
     * informs only the data source listeners.
     */
    fun setData(data: List<CommonItem>?) {
        val old = items.toList();
        if (data == null) {
            this.items.clear()
        } else {
            this.items.clear()
            this.items.addAll(data)
        }
        notifyDataSourceChanged(old);
    }

    /**
     * Reentrancy guard: while listeners run, a nested notifyDataSourceChanged, such as one caused
     * by a listener changing this adapter, returns without notifying.
     */
    @Volatile
    private var acceptDataSourceChanger = true
    private val dataSourceChangeListeners by lazy {
        Collections.synchronizedList(ArrayList<IDatasourceChangeListener>())
    }

    fun addDataSourceChangeListener(listener: IDatasourceChangeListener) {
        dataSourceChangeListeners.add(listener)
    }

    fun removeDataSourceChangeListener(listener: IDatasourceChangeListener) {
        dataSourceChangeListeners.remove(listener)
    }

    interface IDatasourceChangeListener {
        fun onDataChanged(
            adapter: CommonAdapter, oldItems: List<CommonItem>,
            newItems: List<CommonItem>
        )
    }

    private fun notifyDataSourceChanged(old: List<CommonItem>) {
        if (!acceptDataSourceChanger) return
        acceptDataSourceChanger = false;
        dataSourceChangeListeners.forEach {
            // Each listener gets its own fresh copy of the current list.
            it.onDataChanged(this, old, getItemList())
        }
        acceptDataSourceChanger = true
    }
}
