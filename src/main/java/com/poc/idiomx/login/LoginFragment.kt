/*
 * Shows the login screen and sends the user on to the main screen once user data exists. Three
 * observers on userModel, tied to the view's lifecycle, drive it: one navigates when a user is
 * present, one shows a short toast for each loading, success or error state it has not yet
 * handled, and one navigates when any state arrives while a user is already set. The visitor
 * button asks the model to register a visitor, and the outcome comes back through these observers.
 * Navigation only happens while the login destination is current.
 */
package com.poc.idiomx.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.viewmodel.event.State

class LoginFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that the view exists, which requireView in initView depends on.
        initView()
    }

    private fun initView() {
        userModel.userData.observe(viewLifecycleOwner) { userBean ->
            if (userBean != null) toMain()
        }

        userModel.stateData.observe(viewLifecycleOwner) {
            // Any other value, including null, falls to the empty branch and shows nothing.
            when (val state = it.contentIfNotHandled) {

                is State.Loading -> {
                    Toast.makeText(requireActivity(), "登录中", Toast.LENGTH_SHORT).show()
                }

                is State.Success -> {
                    Toast.makeText(requireActivity(), "登录成功", Toast.LENGTH_SHORT).show()
                }

                is State.Error -> {
                    Toast.makeText(requireActivity(), "登录失败", Toast.LENGTH_SHORT).show()
                }

                else -> {}
            }
        }

        // Only a user who is signed in goes on, and only once: the user observer may have gone first.
        userModel.stateData.observe(viewLifecycleOwner) {
            if (it != null && userModel.userData.value != null) toMain()
        }

        // Safe to call requireView here because initView is only called from onViewCreated.
        val visitor = requireView().findViewById<Button>(R.id.user_visitor)
        visitor.setOnClickListener {
            userModel.registerVisitor()
        }

    }

    private fun toMain() {
        // Both the userData and stateData observers can call this. Once the first navigation
        // leaves login_fragment, later calls do nothing instead of navigating twice.
        if (NavHostFragment.findNavController(this).currentDestination?.id == R.id.login_fragment) {
            navigate(R.id.action_to_main)
        }
    }
}
