package com.poc.idiomx.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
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
        initView()
    }

    private fun initView() {
        userModel.userData.observe(viewLifecycleOwner) { userBean ->
            if (userBean != null) navigate(R.id.action_to_main)
        }

        userModel.stateData.observe(viewLifecycleOwner) {
            when (val state = it.contentIfNotHandled) {

                is State.Loading -> {
                    Toast.makeText(requireActivity(), "登录中", Toast.LENGTH_SHORT).show()
                }

                is State.Success<*> -> {
                    Toast.makeText(requireActivity(), "登录成功", Toast.LENGTH_SHORT).show()
                }

                is State.Error -> {
                    Toast.makeText(requireActivity(), "登录失败", Toast.LENGTH_SHORT).show()
                }

                else -> {}
            }
        }

        userModel.stateData.observe(viewLifecycleOwner) {
            if (it != null) navigate(R.id.action_to_main)
        }

        val visitor = requireView().findViewById<Button>(R.id.user_visitor)
        visitor.setOnClickListener {
            userModel.registerVisitor()
        }

    }
}
