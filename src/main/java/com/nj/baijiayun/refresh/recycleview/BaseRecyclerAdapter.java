/*
 * Holds one list of models. Each model's exact class is looked up among the registered classes,
 * and its index there is the view type. That type picks the holder class, which is created by
 * reflection. Binding passes the model, its position and this adapter to the holder.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of several model types: each model class is shown by the holder class registered for it,
 * made with its (ViewGroup parent) constructor.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> items = new ArrayList<>();
    /**
     * modelTypes and holderTypes are parallel lists: entry i of each forms one registration, and i
     * is its view type.
     */
    private final List<Class<?>> modelTypes = new ArrayList<>();
    private final List<Class<? extends BaseModelViewHolder>> holderTypes = new ArrayList<>();

    /**
     * Registering the same model class twice adds an entry that is never found, because indexOf
     * returns the first match.
     */
    public BaseRecyclerAdapter<T> register(Class<?> modelType, Class<? extends BaseModelViewHolder> holderType) {
        modelTypes.add(modelType);
        holderTypes.add(holderType);
        return this;
    }

    public void addAll(List<? extends T> models) {
        int start = items.size();
        items.addAll(models);
        // Notifies only the appended range, starting at the old size; an empty list notifies zero
        // items.
        notifyItemRangeInserted(start, models.size());
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the exact runtime class, so a subclass of a registered model is not found. With
        // A and then B registered, a B item has type 1.
        int type = modelTypes.indexOf(items.get(position).getClass());
        if (type < 0) throw new IllegalStateException("No holder for " + items.get(position).getClass());
        return type;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // getConstructor finds only a public constructor that takes a ViewGroup. A missing
            // constructor, or one that throws, ends as an IllegalStateException.
            return holderTypes.get(viewType).getConstructor(ViewGroup.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every holder made by onCreateViewHolder is a BaseModelViewHolder, so the cast holds for
     * those holders.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ((BaseModelViewHolder<T>) holder).bind(items.get(position), position, this);
    }
}
