/*
 * Base fragment that inflates a subclass-supplied view binding in onCreateView, holds it until
 * onDestroyView, and exposes it only through useVB.
 */
package ru.syvotra.developer.abdulaev.tables.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class CommonFragment<B : ViewBinding>(private val viewBindingInflater: ViewBindingInflater<B>) :
    Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var viewBinding: B? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        viewBinding = viewBindingInflater.inflate(layoutInflater, container, false)
        return viewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view tree.
        viewBinding = null
    }

    fun interface  ViewBindingInflater<B : ViewBinding> {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): B
    }

    // Runs the block only while the view binding exists, otherwise returns null
    fun <R> useVB(use: B.() -> R): R? {
        return viewBinding?.let { vb -> use(vb) }
    }

}
