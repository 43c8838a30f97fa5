/*
 * Describes a binding by layout id, view model variable id and view model class, with extra
 * parameters keyed by int.
 */
package app.databinding

import android.util.SparseArray

class DataBindingConfig<VM>(
    val mLayoutId: Int,
    val mVmId: Int,
    val mVmClass: Class<VM>
) {
    val bindingParams = SparseArray<Any>()

    /**
     * Equality and hashCode cover only the three constructor values, so configs differing only in
     * bindingParams compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other !is DataBindingConfig<*>) {
            false
        } else mLayoutId == other.mLayoutId && mVmId == other.mVmId && mVmClass == other.mVmClass
    }

    override fun hashCode(): Int {
        var result = mLayoutId
        result = 31 * result + mVmId
        result = 31 * result + mVmClass.hashCode()
        return result
    }

    override fun toString(): String {
        return "DataBindingConfig(mLayoutId=$mLayoutId, mVmId=$mVmId, mVmClass=$mVmClass)"
    }


}
