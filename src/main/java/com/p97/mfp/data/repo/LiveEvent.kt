/*
 * Wraps each observer so it fires only after a fresh setValue. setValue marks every wrapper
 * pending before LiveData dispatches, and each wrapper forwards one call, then clears its flag.
 * postValue also ends up here, because LiveData delivers posts through setValue on the main
 * thread.
 */
package com.p97.mfp.data.repo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-off events: each value set or posted reaches every observer once; an observer
 * that subscribes later does not get the event again.
 */
class LiveEvent<T> : MediatorLiveData<T>() {

    /**
     * Holds the wrappers given to LiveData, so setValue can mark them pending and removeObserver
     * can find one from its inner observer.
     */
    private val observers = HashSet<ObserverWrapper<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A fresh wrapper starts not pending, so the value LiveData replays on subscribe is
        // swallowed.
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // LiveData itself removes the wrapper when its owner is destroyed; a caller passes the
        // plain observer, which is then found by search.
        if (observer is ObserverWrapper && observers.remove(observer)) {
            super.removeObserver(observer)
            return
        }
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    override fun setValue(t: T?) {
        observers.forEach { it.newValue() }
        super.setValue(t)
    }

    private class ObserverWrapper<T>(val observer: Observer<T>) : Observer<T> {
        private var pending = false

        /**
         * An observer that is stopped while A and then B are set gets only B, once, when it
         * becomes active again.
         */
        override fun onChanged(t: T?) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }

        fun newValue() {
            pending = true
        }
    }
}
