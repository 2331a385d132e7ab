/*
 * Runs the app's data operations for the screens and publishes each outcome as a read-only
 * StateFlow that the UI observes. Most actions follow the same path: launch in viewModelScope, set
 * the matching state to Loading, run the repository call on Dispatchers.IO, then publish the
 * returned ApiResult. The nullable states use null to mean idle, and the reset methods return them
 * to null after the UI has handled a result. Creating and updating a project share one state, and
 * AI suggestions are built locally rather than fetched.
 */
package com.melreren.lasercraftpro.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melreren.lasercraftpro.model.DesignPromptResponse
import com.melreren.lasercraftpro.model.MaterialProfile
import com.melreren.lasercraftpro.model.MaterialProfileData
import com.melreren.lasercraftpro.model.Project
import com.melreren.lasercraftpro.model.ProjectData
import com.melreren.lasercraftpro.model.WoodDetectionResponse
import com.melreren.lasercraftpro.network.ApiResult
import com.melreren.lasercraftpro.repository.Repository
import com.melreren.lasercraftpro.util.PreferencesManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds its own Repository instance, and all work is launched in viewModelScope, so running
 * requests are cancelled when the ViewModel is cleared.
 */
class MainViewModel : ViewModel() {
    private val TAG = MainViewModel::class.java.simpleName
    
    // Repository
    private val repository = Repository()
    
    // Projects
    private val _projectsState = MutableStateFlow<ApiResult<List<Project>>>(ApiResult.Loading)
    /**
     * Starts as Loading rather than null, so observers show a loading state until the first
     * loadProjects call finishes.
     */
    val projectsState: StateFlow<ApiResult<List<Project>>> = _projectsState.asStateFlow()
    
    // Material Profiles
    private val _materialProfilesState = MutableStateFlow<ApiResult<List<MaterialProfile>>>(ApiResult.Loading)
    val materialProfilesState: StateFlow<ApiResult<List<MaterialProfile>>> = _materialProfilesState.asStateFlow()
    
    // AI Services
    private val _woodDetectionState = MutableStateFlow<ApiResult<WoodDetectionResponse>?>(null)
    /**
     * Null means no detection has been requested since creation or the last reset, which is
     * different from Loading.
     */
    val woodDetectionState: StateFlow<ApiResult<WoodDetectionResponse>?> = _woodDetectionState.asStateFlow()
    
    private val _designPromptState = MutableStateFlow<ApiResult<DesignPromptResponse>?>(null)
    val designPromptState: StateFlow<ApiResult<DesignPromptResponse>?> = _designPromptState.asStateFlow()
    
    // Create Project State
    private val _createProjectState = MutableStateFlow<ApiResult<Project>?>(null)
    /**
     * createProject and updateProject both write here, so observers cannot tell which call
     * produced a result, and the call that finishes last wins.
     */
    val createProjectState: StateFlow<ApiResult<Project>?> = _createProjectState.asStateFlow()
    
    /**
     * Stores nothing in a StateFlow; on Success only the preferences change, and on Error the
     * failure is only logged.
     */
    fun createAnonymousUser(prefsManager: PreferencesManager) {
        viewModelScope.launch {
            Log.d(TAG, "Creating anonymous user")
            val result = withContext(Dispatchers.IO) {
                repository.createAnonymousUser()
            }
            
            // Any result other than Success or Error, such as Loading, falls through to the empty
            // branch and is ignored.
            when (result) {
                is ApiResult.Success -> {
                    Log.d(TAG, "Anonymous user created: ${result.data.id}")
                    // This runs after withContext returns, so the preference writes happen back on
                    // the launching dispatcher, not on IO.
                    prefsManager.userId = result.data.id
                    prefsManager.isLoggedIn = true
                }
                is ApiResult.Error -> {
                    Log.e(TAG, "Failed to create anonymous user: ${result.message}")
                }
                else -> {}
            }
        }
    }
    
    fun loadProjects(userId: String) {
        viewModelScope.launch {
            // Each call resets the state to Loading first, so an earlier list or error is replaced
            // while the new request runs.
            _projectsState.value = ApiResult.Loading
            Log.d(TAG, "Loading projects for user: $userId")
            
            val result = withContext(Dispatchers.IO) {
                repository.getProjects(userId)
            }
            
            // Overlapping calls each run their own coroutine, so the flow ends with whichever
            // result arrives last, not necessarily the newest request.
            _projectsState.value = result
        }
    }
    
    fun createProject(userId: String, projectData: ProjectData) {
        viewModelScope.launch {
            _createProjectState.value = ApiResult.Loading
            Log.d(TAG, "Creating project: ${projectData.projectName}")
            
            val result = withContext(Dispatchers.IO) {
                repository.createProject(userId, projectData)
            }
            
            _createProjectState.value = result
        }
    }
    
    fun updateProject(userId: String, projectData: ProjectData) {
        viewModelScope.launch {
            // Uses the same Loading, then result sequence as createProject, on the shared
            // create-project state.
            _createProjectState.value = ApiResult.Loading
            Log.d(TAG, "Updating project: ${projectData.id}")
            
            val result = withContext(Dispatchers.IO) {
                repository.updateProject(userId, projectData)
            }
            
            _createProjectState.value = result
        }
    }
    
    fun loadMaterialProfiles(userId: String) {
        viewModelScope.launch {
            _materialProfilesState.value = ApiResult.Loading
            Log.d(TAG, "Loading material profiles for user: $userId")
            
            val result = withContext(Dispatchers.IO) {
                repository.getMaterialProfiles(userId)
            }
            
            _materialProfilesState.value = result
        }
    }
    
    /**
     * Has no state of its own; observers see the outcome only through materialProfilesState.
     */
    fun createMaterialProfile(userId: String, profileData: MaterialProfileData) {
        viewModelScope.launch {
            Log.d(TAG, "Creating material profile: ${profileData.profileName}")
            
            val result = withContext(Dispatchers.IO) {
                repository.createMaterialProfile(userId, profileData)
            }
            
            // Reload profiles after creation
            if (result is ApiResult.Success) {
                // A successful create triggers a full reload, so the list briefly returns to
                // Loading and then shows the refreshed profiles.
                loadMaterialProfiles(userId)
            } else if (result is ApiResult.Error) {
                // On failure the profile list stays as it was, so the UI gets no error signal from
                // this call.
                Log.e(TAG, "Failed to create material profile")
            }
        }
    }
    
    fun detectWood(imageFile: File) {
        viewModelScope.launch {
            _woodDetectionState.value = ApiResult.Loading
            Log.d(TAG, "Detecting wood from image: ${imageFile.name}")
            
            // The image file is handed to the repository on IO, which keeps any file reading off
            // the main thread.
            val result = withContext(Dispatchers.IO) {
                repository.detectWood(imageFile)
            }
            
            _woodDetectionState.value = result
        }
    }
    
    fun generateDesignPrompt(query: String) {
        viewModelScope.launch {
            _designPromptState.value = ApiResult.Loading
            Log.d(TAG, "Generating design prompt for: $query")
            
            val result = withContext(Dispatchers.IO) {
                repository.generateDesignPrompt(query)
            }
            
            _designPromptState.value = result
        }
    }
    
    // AI Suggestions
    private val _aiSuggestionsState = MutableStateFlow<List<AiSuggestion>>(emptyList())
    /**
     * An empty list stands for three cases: no request yet, a reset, or a caught failure.
     */
    val aiSuggestionsState: StateFlow<List<AiSuggestion>> = _aiSuggestionsState.asStateFlow()

    // Wood Image
    private val _woodImage = MutableStateFlow<String>("")
    /**
     * An empty string means no image is set; clearWoodImage restores that value.
     */
    val woodImage: StateFlow<String> = _woodImage.asStateFlow()

    fun setWoodImage(imageUri: String) {
        _woodImage.value = imageUri
    }

    fun clearWoodImage() {
        _woodImage.value = ""
    }

    // Generate AI suggestions based on user input
    fun generateAiSuggestions(userInput: String) {
        viewModelScope.launch {
            // The try covers the whole IO block, so any exception thrown inside it is caught here.
            try {
                Log.d(TAG, "Generating AI suggestions for: $userInput")
                
                // MutableStateFlow values can be set from any thread, so the list can be published
                // directly from inside the IO context.
                withContext(Dispatchers.IO) {
                    // Fixed suggestions worded around the user input
                    val mockSuggestions = listOf(
                        AiSuggestion(
                            "Geometric Mandala Pattern",
                            "Intricate circular mandala design perfect for ${userInput.lowercase()}. Features precise geometric patterns ideal for laser engraving on wood.",
                            "https://example.com/mandala.jpg",
                        ),
                        AiSuggestion(
                            "Nature-Inspired Botanical",
                            "Elegant botanical design with flowing leaves and branches. Optimized for ${userInput.lowercase()} with varying depth levels.",
                            "https://example.com/botanical.jpg",
                        ),
                        AiSuggestion(
                            "Minimalist Typography",
                            "Clean, modern typography design for ${userInput.lowercase()}. Features bold lettering with decorative elements.",
                            "https://example.com/typography.jpg",
                        ),
                        AiSuggestion(
                            "Celtic Knot Pattern",
                            "Traditional Celtic knot design adapted for ${userInput.lowercase()}. Intricate interwoven patterns with cultural significance.",
                            "https://example.com/celtic.jpg",
                        )
                    )
                    
                    _aiSuggestionsState.value = mockSuggestions
                }
                
            } catch (e: Exception) {
                Log.e(TAG, "Error generating AI suggestions: ${e.message}")
                // Clears the list on failure so observers never keep suggestions from an earlier
                // input.
                _aiSuggestionsState.value = emptyList()
            }
        }
    }
    
    /**
     * Setting null returns the shared create/update state to idle, so a finished result is not
     * handled a second time.
     */
    fun resetCreateProjectState() {
        _createProjectState.value = null
    }
    
    fun resetWoodDetectionState() {
        _woodDetectionState.value = null
    }
    
    fun resetDesignPromptState() {
        _designPromptState.value = null
    }
    
    /**
     * Resets to an empty list, the same value used for the idle and error cases.
     */
    fun resetAiSuggestions() {
        _aiSuggestionsState.value = emptyList()
    }
}
